package app.model;

/**
 * A colour as its red, green and blue parts (0-255).
 */
public class RgbColor {

    public float red;

    public float green;

    public float blue;

    public RgbColor() {
    }
}
