package signin;

import api.ClientApi;

/** No hay ninguna opción para la API de inicio de sesión. */
public final class NoOptions implements ClientApi.Options {
  /**
   * Single shared instance; the class holds no state, so one instance is enough.
   */
  public static final NoOptions noOptions = new NoOptions();
}
