/*
 * A client of the API that can connect and be given SignInSettings.
 */
package signin;

import api.ClientApi;
import signinclient.SignInSettings;

public interface SignInClient extends ClientApi.Client {
  void connect();

  void setOptions(SignInSettings options);
}
