// Stand-in for Google Mobile Ads (not served by Maven Central): a banner view that never loads an
// ad and stays empty. Only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

  public AdView(Context context) {
    super(context);
  }

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void destroy() {
  }

  public void pause() {
  }

  public void resume() {
  }
}
