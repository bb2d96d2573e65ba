/*
 * Passes the application to the SDK's application-level setup as soon as the process creates it.
 */
package meng52;

import android.app.Application;

import com.garvitia.android.Garvitia;

public class MainApplication extends Application
{
  @Override
  public void onCreate()
  {
    super.onCreate();
    Garvitia.InitApplicationClass20201110(this);
  }
}
