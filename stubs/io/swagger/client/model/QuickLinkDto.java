// Stand-in for the generated backend client's model QuickLinkDto.
package io.swagger.client.model;

import java.util.Map;

/** One integration of the app (quick link), with its settings. */
public class QuickLinkDto {

    public String key;

    public Boolean active;

    public Map<String, String> settings;
}
