/*
 * Keeps the app's current user in memory and publishes it through LiveData. On first access, init
 * loads the stored user on the IO dispatcher, or creates one with a generated uid and inserts it,
 * then sets `user` and the LiveData on the main thread. transformWeChartUser swaps in a logged-in
 * user the same way, so `user` must be set by init before it is called.
 */
package com.dorrovik.money.liveData

import androidx.lifecycle.MutableLiveData
import com.dorrovik.money.bean.User
import com.dorrovik.money.database.MoneyDatabase
import com.dorrovik.money.database.dao.UserDao
import com.dorrovik.money.helper.CommonHelper
import com.dorrovik.money.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object UserLiveData {

    /**
     * Read before the init coroutine assigns it, this throws UninitializedPropertyAccessException;
     * it is only ever assigned on the main thread.
     */
    lateinit var user: User

    private val tag = UserLiveData::class.java.simpleName

    internal val userDao: UserDao by lazy {
        MoneyDatabase.loadInstance().userDao()
    }

    val mutableLiveDataUser: MutableLiveData<User> by lazy {
        MutableLiveData<User>()
    }

    init {
        // Load the stored user, or create and persist an anonymous one on first start
        GlobalScope.launch(Dispatchers.IO) {
            val tempUser = userDao.requestUser() ?: User().apply {
                uid = CommonHelper.generateUuid()
                // The insert runs in its own coroutine, so tempUser is published without waiting
                // for the write.
                GlobalScope.launch(Dispatchers.IO) {
                    val insertUser = userDao.insertUser(this@apply)
                    Logger.e(tag, "Initial Insert User: $insertUser")
                }
            }

            withContext(Dispatchers.Main) {
                user = tempUser
                mutableLiveDataUser.value = tempUser
            }
        }
    }


    fun transformWeChartUser(loginUser: User, callback: (Boolean) -> Unit) {
        loginUser.anonymous = false
        GlobalScope.launch(Dispatchers.IO) {
            // With a different uid, the old row is deleted only if the insert did not return -1;
            // with the same uid, success means at least one row was updated.
            val flag = if (loginUser.uid != user.uid) {
                val inserted = userDao.insertUser(loginUser) != -1L
                if (inserted) {
                    val deleteUser = userDao.deleteUser(user)
                    Logger.e(tag, "Delete User: $deleteUser : $user")
                }
                inserted
            } else {
                userDao.updateUser(loginUser) != 0
            }

            withContext(Dispatchers.Main) {
                // On failure, the user and LiveData keep their previous value, but the callback
                // still receives false on the main thread.
                if (flag) {
                    user = loginUser
                    mutableLiveDataUser.value = loginUser
                }
                callback.invoke(flag)
            }
        }
    }
}
