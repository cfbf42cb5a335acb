package signin;

import com.google.android.gms.common.api.Scope;

import api.ClientApi;
import signinclient.DefaultSignInClient;

/** Contenido relacionado con la API de inicio de sesión. */
public final class SignInApi {
  /**
   * Constructor de clientes de la API de inicio de sesión.
   */
  public static final ClientApi.ClientBuilder<DefaultSignInClient, NoOptions> signInApi =
      new SignInClientBuilder();

  static {
    // The scopes are created and dropped; neither instance is stored anywhere.
    new Scope("profile");
    new Scope("email");
  }
}
