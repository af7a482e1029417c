/*
 * Turns a receive channel into a flow that can be collected only once when consume is set. With
 * the default capacity, collect and produceImpl hand the channel over directly. Any other capacity
 * goes through ChannelFlow's own buffering instead. create and dropChannelOperators rebuild the
 * wrapper around the same channel, so each copy has its own consumed flag.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAllImpl
import kotlinx.coroutines.flow.internal.ChannelFlow

@OptIn(InternalCoroutinesApi::class)
internal class ConsumeAsFlowImpl<T>(
    private val channel: ReceiveChannel<T>,
    private val consume: Boolean,
    context: CoroutineContext = EmptyCoroutineContext,
    // -3: optional channel, no buffer of its own
    capacity: Int = -3,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    /*
     * ConsumeAsFlow can be collected only once
     */
    @Volatile
    private var consumed = 0

    /**
     * Sets consumed from 0 to 1 in one atomic step, so of two collectors only the first gets past
     * this point; the second sees 1 and throws. When consume is false it returns at once, and the
     * flow can then be collected repeatedly.
     */
    private fun markConsumed() {
        if (!consume) return
        if (consumedUpdater.getAndSet(this, 1) != 0) {
            throw IllegalStateException("ReceiveChannel.consumeAsFlow can be collected just once")
        }
    }

    override fun additionalToStringProps(): String = "channel=$channel"

    override suspend fun collectTo(scope: ProducerScope<T>) =
        ChannelFlowCollector(scope).emitAllImpl(channel, consume)

    // Without a buffer of its own the channel is emitted directly
    override suspend fun collect(collector: FlowCollector<T>) {
        if (capacity == -3) {
            markConsumed()
            collector.emitAllImpl(channel, consume)
        } else {
            super.collect(collector)
        }
    }

    override fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow):
            ChannelFlow<T> = ConsumeAsFlowImpl(channel, consume, context, capacity, onBufferOverflow)

    /**
     * Drops the context, capacity and overflow settings and goes back to the default capacity, so
     * collection reaches the channel directly again.
     */
    override fun dropChannelOperators(): Flow<T> = ConsumeAsFlowImpl(channel, consume)

    /**
     * markConsumed runs in both branches, so a buffered collection also uses up the one allowed
     * collection.
     */
    override fun produceImpl(scope: CoroutineScope): ReceiveChannel<T> {
        markConsumed()
        return if (capacity == -3) {
            channel
        } else {
            super.produceImpl(scope)
        }
    }

    companion object {
        /**
         * Works on the volatile consumed field by reflection, so the name string must match that
         * property.
         */
        private val consumedUpdater =
            AtomicIntegerFieldUpdater.newUpdater(ConsumeAsFlowImpl::class.java, "consumed")
    }
}
