// Stand-in for the User Messaging Platform consent SDK (not served by Maven Central).
package com.google.android.ump;

public final class ConsentRequestParameters {

  public static final class Builder {
    public ConsentRequestParameters build() {
      return new ConsentRequestParameters();
    }
  }
}
