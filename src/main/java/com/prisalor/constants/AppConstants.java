/*
 * An empty interface that declares no constants or methods.
 */
package com.prisalor.constants;

public interface AppConstants {
}
