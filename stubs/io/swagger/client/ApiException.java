// Stand-in for the generated backend client's io.swagger.client.ApiException.
package io.swagger.client;

public class ApiException extends Exception {

    private int code = 0;

    public ApiException() {
    }

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
