/*
 * Builds clients for the sign-in API. buildClient passes the context, looper, config and both
 * connection listeners straight into a new DefaultSignInClient.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import api.ClientApi;
import api.ConnectionClient;
import common.ClientConfig;
import signinclient.DefaultSignInClient;

/** Contenido relacionado con un SignInClient. */
public final class SignInClientBuilder extends ClientApi.ClientBuilder<DefaultSignInClient, NoOptions> {

  @Override
  public final ClientApi.Client buildClient(
      Context context,
      Looper looper,
      ClientConfig clientConfig,
      Object unusedOptions,
      ConnectionClient.ConnectedListener connectedListener,
      ConnectionClient.FailedListener connectionFailedListener) {
    // The options argument is not passed on, so any options object given here has no effect on the
    // client.
    return new DefaultSignInClient(context, looper, clientConfig, connectedListener, connectionFailedListener);
  }
}
