package com.pelsarix.wallet

/**
 * Реализация слушателя OK парольного окна для нажатия на кнопку транзакции
 */
class Transaction1ActivityTransactionClickOkListener(private val activity: Transaction1Activity) : parol.parolListener {

    override fun onOK(isPwdOk: Boolean?) {
        // Скрываем клавиатуру с помощью активити
        activity.hideSoftKeyboard()

        // Проверяем верно ли ввели пароль
        if (isPwdOk!!) {
            // Пароль верен, проводим перевод
            activity.makeTransaction()
        } else {
            // Пароль неверен, выводим сообщение об ошибке
            val fw = FaceWorks()
            fw.say(activity, activity.getString(R.string.wrongPassword))
        }
    }
}
