/*
 * Mutable holder for an index, an item array and a nullable label.
 */
package app.state

import model.Item

class SelectionState {
    var index = 0
    var items: Array<Item> = arrayOf()
    var label: String? = null
}
