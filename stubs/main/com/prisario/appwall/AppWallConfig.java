// Stand-in for the outside app-wall SDK's settings, handed to AppWallManager.init.
package com.prisario.appwall;

public class AppWallConfig {
}
