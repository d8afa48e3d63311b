/*
 * Declares a final class with no fields or methods, so it carries no state at all.
 */
package com.dortedex.mobile.chapters.trans;

public final class EmptyHolder {
}
