// Stand-in for the User Messaging Platform consent SDK (not served by Maven Central).
package com.google.android.ump;

public final class FormError {

  public String getMessage() {
    return "";
  }
}
