/*
 * Builds universal-image-loader options per OptionTp. All four kinds cache in memory and on disk
 * and show one placeholder while loading, for an empty URI and on failure.
 */
package com.belvaren.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.velteto.R;

/**
 * Image loader options by use: Small and Big pictures of the lists, Logo and Circllogo (round)
 * avatars.
 */
public class DisplayOptionFactory {

    public enum OptionTp {
        Small, Big, Logo, Circllogo
    }

    public static DisplayImageOptions getOption(OptionTp tp) {
        // List pictures (Small, Big) get the big background; Logo and Circllogo get the signed-out
        // avatar.
        int placeholder = tp == OptionTp.Small || tp == OptionTp.Big
                ? R.drawable.default_big_bg : R.drawable.user_no_login_pic;
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true);
        // Only Circllogo is drawn round.
        if (tp == OptionTp.Circllogo) {
            b.displayer(new CircleBitmapDisplayer());
        }
        return b.build();
    }
}
