/*
 * Stores a coroutine context as a chain of nodes, each holding one element with the rest of the
 * context in left; the newest element sits outermost. Lookups, folds, additions and removals all
 * walk this chain.
 */
package app.coroutine

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(
    val element: CoroutineContext.Element,
    val left: CoroutineContext
) : CoroutineContext, Serializable {
    /**
     * Walks from the outermost element leftward in a loop rather than by recursion, returning the
     * first match; the last non-combined left does its own lookup.
     */
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) cur = next else return next[key]
        }
    }

    /**
     * Folds left first, so elements are visited oldest to newest.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    /**
     * Each incoming element first removes any element with the same key, so the result never holds
     * two elements with one key.
     */
    override fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyCoroutineContext) this else context.fold(
            this as CoroutineContext
        ) { acc, el ->
            val removed = acc.minusKey(el.key)
            if (removed === EmptyCoroutineContext) el else CombinedContext(el, removed)
        }

    /**
     * Returns this when nothing was removed, so callers can spot a no-op by identity; it collapses
     * to the lone element when left becomes empty.
     */
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    /**
     * Equal when both have the same element count and other finds each of this context's elements
     * by key, whatever their order.
     */
    override fun equals(other: Any?): Boolean = this === other || (other is CombinedContext && other.fold(
        0
    ) { n, _ -> n + 1 }.let { size -> fold(0) { n, _ -> n + 1 } == size && fold(true) { ok, el -> ok && other[el.key] == el } })

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String =
        "[${fold("") { acc, el -> if (acc.isEmpty()) "$el" else "$acc, $el" }}]"
}
