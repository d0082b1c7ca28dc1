package privacy

/**
 * 隐私政策同意状态：启动时由 MoneyApplication 从 "AgreePrivacyPolicy" 读入，同意或撤销时由 CommonHelper 改写。
 */
object PrivacyPolicyManager {

    @Volatile
    private var agreed = false

    fun setAgreed(agreed: Boolean) {
        this.agreed = agreed
    }

    fun isAgreed(): Boolean = agreed
}
