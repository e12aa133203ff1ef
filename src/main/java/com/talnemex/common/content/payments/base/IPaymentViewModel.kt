package com.talnemex.common.content.payments.base

/**
 * Common handler of the payment process, combining subscription and unsubscription handling.
 * Specific payment view model implementations should inherit it.
 */
interface IPaymentViewModel : ISubscribeHandler, IUnsubscribeHandler
