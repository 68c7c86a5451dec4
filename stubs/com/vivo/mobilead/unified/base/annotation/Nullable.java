/* Stand-in for the vivo ad SDK (not served by any registry): marks a value that may be null. */
package com.vivo.mobilead.unified.base.annotation;

public @interface Nullable {
}
