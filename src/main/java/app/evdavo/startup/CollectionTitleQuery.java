package app.evdavo.startup;

import e.v.a.Definition;
import e.v.a.p5;

/**
 * The image selection written after a collection's title: its alt text.
 */
public class CollectionTitleQuery {

    public static final Definition<p5> IMAGE_ALT_TEXT = image -> image.d();
}
