/*
 * Declares an empty final class with no members.
 */
package com.cyvotia.app808174.orm;

public final class DaoManager {
}
