package com.pelsarix.wallet

/**
 * Обновление интерфейса со стоимостью транзакции в TRX
 */
fun updateUiWithTransactionCost(activity: Transaction1Activity, transactionCostInTRX: Double) {
    activity.updateUI(transactionCostInTRX)
}
