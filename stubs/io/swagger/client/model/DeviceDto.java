// Stand-in for the generated backend client's model DeviceDto (obfuscated field names).
package io.swagger.client.model;

public class DeviceDto {

    /** App version name. */
    public String a_4;

    /** Country. */
    public String c;

    /** Device model. */
    public String d;

    /** Device id. */
    public String e_4;

    public DeviceTypeEnum f;

    /** Numeric customer id. */
    public String g;

    public Boolean h;

    /** IPv4 address. */
    public String i;

    /** Language. */
    public String j;

    /** Locale, e.g. "en-US". */
    public String k;

    /** OS release. */
    public String l;

    public String m;

    public String n;

    /** Phone or e-mail. */
    public String o;

    /** Customer full name. */
    public String p;

    /** Package name. */
    public String q;

    /** Time zone, "GMT+HH:MM". */
    public String r;

    /** Push token. */
    public String s;

    public enum DeviceTypeEnum {
        ANDROID
    }
}
