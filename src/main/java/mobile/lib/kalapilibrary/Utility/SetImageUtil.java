/*
 * Loads images with Picasso. The ImageView overloads load straight into a view, prefixing
 * scheme-less URLs with strHttp through getURL and optionally falling back to a drawable or
 * resizing. The Context overload loads a bare Bitmap and reports it through an OnGetResult
 * callback. It keeps each pending target in a static set until Picasso reports success or failure.
 */
package mobile.lib.kalapilibrary.Utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

import mobile.lib.kalapilibrary.Interface.OnGetResult;
import mobile.lib.kalapilibrary.R;

public class SetImageUtil {

    /**
     * Holds each pending Target until its callback fires, then removes it. The set is shared by
     * all calls.
     */
    private static final Set<Target> loadingTargets = new HashSet<>();

    /**
     * @param imageView   the imageview to set image on it
     * @param url         url of the image to load
     */
    public static void setImage(ImageView imageView, String url) {

        // A null or empty URL leaves the image view unchanged.
        if (url != null && !url.equals("")) {
            Picasso.with(imageView.getContext())
                    .load(getURL(imageView, url))
                    .into(imageView);
        }
    }

    /**
     * A String is loaded, with defaultThumbRes shown if the load fails; a Drawable is set
     * directly; any other type leaves the view as is.
     */
    public static void setImage(ImageView imageView, Object url, @DrawableRes int defaultThumbRes) {
        if (url instanceof String) {
            if (url != null) {
                Picasso.with(imageView.getContext())
                        .load(getURL(imageView, (String) url))
                        .error(defaultThumbRes)
                        .into(imageView);
            } else {
                imageView.setImageResource(defaultThumbRes);
            }
        } else if (url instanceof Drawable) {
            if (url != null) {
                imageView.setImageDrawable((Drawable) url);
            } else {
                imageView.setImageResource(defaultThumbRes);
            }
        }
    }

    /**
     * Same as the overload above, plus an optional resize to the given size (cut to whole pixels)
     * with center-crop when isResize is true.
     */
    public static void setImage(ImageView imageView, Object url, @DrawableRes int defaultThumbRes, float width, float height, boolean isResize) {

        if (url instanceof String) {
            if (url != null) {
                if (isResize) {
                    Picasso.with(imageView.getContext())
                            .load(getURL(imageView, (String) url))
                            .resize((int) width, (int) height)
                            .centerCrop()
                            .error(defaultThumbRes)
                            .into(imageView);
                } else {
                    Picasso.with(imageView.getContext())
                            .load(getURL(imageView, (String) url))
                            .error(defaultThumbRes)
                            .into(imageView);
                }
            } else {
                imageView.setImageResource(defaultThumbRes);
            }
        } else if (url instanceof Drawable) {
            if (url != null) {
                imageView.setImageDrawable((Drawable) url);
            } else {
                imageView.setImageResource(defaultThumbRes);
            }
        }

    }

    /**
     * The URL is passed to Picasso as given, without the strHttp prefixing of the other overloads.
     * Success hands the Bitmap to onGetResult.success, and failure calls onGetResult.fail.
     */
    public static void setImage(Context context, String urlimage, final OnGetResult onGetResult) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                loadingTargets.remove(this);
                onGetResult.success(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                loadingTargets.remove(this);
                onGetResult.fail();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // Picasso holds targets weakly, so this one is kept until it reports.
        loadingTargets.add(target);
        Picasso.with(context).load(urlimage).into(target);
    }


    /**
     * @param imageView image view instance
     * @param url       url from webservice
     * @return String
     */

    private static String getURL(View imageView, String url) {
        String strHttp = imageView.getContext().getString(R.string.strHttp);
        String strHttps = imageView.getContext().getString(R.string.strHttps);

        // A URL already starting with either scheme string is kept as is; otherwise strHttp is put
        // in front, so "a.png" becomes strHttp + "a.png".
        if (url.startsWith(strHttp) || url.startsWith(strHttps)) {
            return url;
        } else {
            return imageView.getContext().getString(R.string.strHttp) + url;
        }

    }

}
