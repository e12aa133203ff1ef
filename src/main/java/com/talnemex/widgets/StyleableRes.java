/*
 * Re-exports the app's font and BaseImageView styleable ids for the views of this package.
 */
package com.talnemex.widgets;

/**
 * Holds styleable ids for the custom views of this package.
 */
public final class StyleableRes
{
  /**
   * Passed to obtainStyledAttributes; fontIndex is the position of fontPath in the result.
   */
  public static final int[] fontAttrs = com.talnemex.smartphone.R.styleable.fontAttrs;

  public static final int fontIndex = com.talnemex.smartphone.R.styleable.fontAttrs_fontPath;

  /**
   * The BaseImageView_ constants below are indices into the attributes read with this array.
   */
  public static final int[] BaseImageView = com.talnemex.smartphone.R.styleable.BaseImageView;

  public static final int BaseImageView_cornerRadius = com.talnemex.smartphone.R.styleable.BaseImageView_cornerRadius;

  public static final int BaseImageView_blurred = com.talnemex.smartphone.R.styleable.BaseImageView_blurred;

  public static final int BaseImageView_emptyStub = com.talnemex.smartphone.R.styleable.BaseImageView_emptyStub;

  public static final int BaseImageView_percentPadding = com.talnemex.smartphone.R.styleable.BaseImageView_percentPadding;

  public static final int BaseImageView_fadeDuration = com.talnemex.smartphone.R.styleable.BaseImageView_fadeDuration;

  public static final int BaseImageView_source = com.talnemex.smartphone.R.styleable.BaseImageView_source;

  public static final int BaseImageView_fallbackSource = com.talnemex.smartphone.R.styleable.BaseImageView_fallbackSource;
}
