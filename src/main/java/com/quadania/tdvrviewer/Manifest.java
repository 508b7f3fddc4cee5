/*
 * Holds the app's C2D_MESSAGE permission name as a constant, reached as
 * Manifest.permission.C2D_MESSAGE.
 */
package com.quadania.tdvrviewer;

public final class Manifest {
    public static final class permission {
        /**
         * GCM Permission <permission android:name="[your-package].permission.C2D_MESSAGE" android:protectionLevel="signature" />
         */
        public static final String C2D_MESSAGE="com.quadania.tdvrviewer.permission.C2D_MESSAGE";
    }
}
