/*
 * Empty abstract type with no members, declaring nothing for subclasses.
 */
package com.fentadex.db;

public abstract class DatabaseBase {
}
