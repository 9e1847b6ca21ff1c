// Stand-in for the generated backend client's model AuthenticateDto.
package io.swagger.client.model;

public class AuthenticateDto {

    public String shopDomain;

    public EnvironmentEnum environment;

    public String deviceId;

    public enum EnvironmentEnum {
        LIVE, PREVIEW
    }
}
