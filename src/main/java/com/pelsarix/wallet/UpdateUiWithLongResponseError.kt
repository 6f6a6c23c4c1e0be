package com.pelsarix.wallet

/**
 * Обновление интерфейса с помощью сообщения об ошибке длительного ответа сервера
 */
fun updateUiWithLongResponseError(activity: Transaction1Activity) {
    activity.updateUIError(activity.getString(R.string.error) + ": " + activity.getString(R.string.long_response_server))
}
