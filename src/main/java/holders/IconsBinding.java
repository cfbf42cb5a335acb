package holders;

import android.view.View;

/**
 * Binding of layout help_fragment_notifications: the root and the first three icons.
 */
public final class IconsBinding {

  public View root;

  public View firstIcon;

  public View secondIcon;

  public View thirdIcon;
}
