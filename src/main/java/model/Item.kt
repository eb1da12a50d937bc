/*
 * An empty class with no members or state.
 */
package model

class Item
