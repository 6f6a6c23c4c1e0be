package com.pelsarix.wallet

/**
 * Реализация слушателя OK парольного окна
 */
class Transaction1ActivityOnCreateOkListener(private val activity: Transaction1Activity) : parol.parolListener {

    override fun onOK(isPwdOk: Boolean?) {
        // Скрываем клавиатуру через активити
        activity.hideSoftKeyboard()

        // Проверяем верность пароля
        if (isPwdOk!!) {
            // Пароль верный - делаем перевод
            activity.makeTransaction()
        } else {
            // Пароль неверный - выводим сообщение об ошибке
            val fw = FaceWorks()
            fw.say(activity, activity.getString(R.string.wrongPassword))
        }
    }
}
