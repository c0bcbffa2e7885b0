package com.solneria.myactivity;

import android.app.Application;

/**
 * The app's Application. The photo widgets take it as their owner.
 */
public class BaseApplication extends Application {
}
