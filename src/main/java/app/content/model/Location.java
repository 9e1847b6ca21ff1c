package app.content.model;

import java.io.Serializable;

/**
 * A pickup location.
 */
public class Location implements Serializable {

    public String address;
}
