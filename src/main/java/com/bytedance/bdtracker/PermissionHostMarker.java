/*
 * Empty marker interface, limited by RestrictTo to the library group.
 */
package com.bytedance.bdtracker;

import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface PermissionHostMarker {}
