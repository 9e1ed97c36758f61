package com.belvaren.likebutton;

/**
 * Told when a LikeButton is turned on or off by a tap.
 */
public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
