/*
 * Declares a final class with no fields, methods or constructors written.
 */
package com.norvavel.go;

public final class YApp_ComponentTreeDeps {
}
