/*
 * Exposes the app-scoped C2D_MESSAGE permission name as a string constant.
 */
package goo.py.catcha;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "goo.py.catcha.permission.C2D_MESSAGE";
  }
}
