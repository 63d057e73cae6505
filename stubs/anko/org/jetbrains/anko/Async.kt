/*
 * Stand-in for Anko (org.jetbrains.anko): small working replacement.
 * doAsync runs its task on a background thread and returns the task's Future; an exception the task
 * throws is printed and kept in the Future.
 */
package org.jetbrains.anko

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** The receiver of a doAsync task. */
class AnkoAsyncContext<T> internal constructor()

private val asyncExecutor: ExecutorService = Executors.newCachedThreadPool { task ->
    Thread(task, "anko-async").apply { isDaemon = true }
}

fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext<T>()
    return asyncExecutor.submit<Unit> {
        try {
            context.task()
        } catch (e: Throwable) {
            e.printStackTrace()
            throw e
        }
    }
}
