/*
 * Drawable resource ids. cameraImage is the only field whose name differs from its resource,
 * camera_image, so search by the resource name to find the file.
 */
package res;

/**
 * Holds resource ids for drawables.
 */
public final class Drawables
{
  public static final int cameraImage = com.talnemex.smartphone.R.drawable.camera_image;

  public static final int ic_sign_in_facebook = com.talnemex.smartphone.R.drawable.ic_sign_in_facebook;

  public static final int ic_sign_in_ok = com.talnemex.smartphone.R.drawable.ic_sign_in_ok;

  public static final int ic_sign_in_vk = com.talnemex.smartphone.R.drawable.ic_sign_in_vk;
}
