/*
 * Glide calls this target with either the loaded bitmap or a failure. Both paths build the same
 * text share intent and open a chooser. On success the image is also written to the cache and
 * attached through a FileProvider URI.
 */
package app.shop.core.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.content.model.Product;
import app.shop.core.R;

/**
 * Receives the product image and shares it, with the product name and link as text, through a
 * chooser. If the image cannot be loaded or written, the text is shared alone.
 */
public class ShareImageTarget extends SimpleTarget<Bitmap> {

    private final Product product;
    private final String shareText;
    private final Activity activity;

    public ShareImageTarget(Product product, String shareText, Activity activity) {
        this.product = product;
        this.shareText = shareText;
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // The text intent is built first, so a failure while writing the image still leaves a
        // usable text-only share.
        Intent intent = textIntent();
        try {
            File dir = new File(activity.getCacheDir(), "shared");
            // The result of mkdirs is ignored. If the folder is missing, FileOutputStream throws
            // an IOException and the catch falls back to text.
            dir.mkdirs();
            // The file name is fixed, so each share overwrites the previous image.
            File file = new File(dir, "product.png");
            // try-with-resources closes the stream before the URI is created, so the file is
            // complete when it is shared.
            try (FileOutputStream out = new FileOutputStream(file)) {
                resource.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // getUriForFile throws IllegalArgumentException when the "<package>.fileprovider"
            // authority does not cover this file, which is why that exception is caught too.
            Uri uri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".fileprovider", file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // This replaces text/plain, while EXTRA_TEXT stays on the intent.
            intent.setType("image/png");
            // Lets the receiving app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        startChooser(intent);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        startChooser(textIntent());
    }

    private Intent textIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // With no product name, the intent carries no text at all, not even shareText.
        if (product.getName() != null) {
            intent.putExtra(Intent.EXTRA_TEXT, product.getName() + "\n" + shareText);
        }
        return intent;
    }

    private void startChooser(Intent intent) {
        activity.startActivity(Intent.createChooser(intent,
                activity.getString(R.string.preview_button_title_tap_to_share)));
    }
}
