/*
 * An abstract base that pairs a declared arity with an optional completion continuation.
 */
package com.huawei.genexcloud.speedtest

abstract class LambdaImpl(override val arity: Int, completion: Continuation<Any?>?) :
    ContinuationImpl(completion), FunctionBase<Any?>, Marker {

    public constructor(arity: Int) : this(arity, null)

    /**
     * With no completion, the text comes from LambdaRenderer; otherwise the parent's text is used.
     */
    public override fun toString(): String =
        if (completion == null) LambdaRenderer.renderLambdaToString(this) else super.toString()
}
