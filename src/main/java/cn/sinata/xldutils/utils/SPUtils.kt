/*
 * Wraps one SharedPreferences file with a fixed name. Reads go straight to the file, while writes
 * collect in an editor until apply is called. Each instance() call builds a new wrapper with its
 * own editor, so a write chain must call apply on the same object.
 */
package cn.sinata.xldutils.utils

import android.content.Context
import android.content.SharedPreferences
import cn.sinata.xldutils.xldUtils

/**
 * SharedPreferences 工具：同一个 instance() 上的 put / remove 在 apply 后才写入。
 */
class SPUtils private constructor(private val sp: SharedPreferences) {

    /**
     * Created on the first write and kept, so chained puts collect in one editor.
     */
    private val editor by lazy { sp.edit() }

    fun put(key: String, value: String?): SPUtils = apply { editor.putString(key, value) }

    fun put(key: String, value: Int): SPUtils = apply { editor.putInt(key, value) }

    fun put(key: String, value: Boolean): SPUtils = apply { editor.putBoolean(key, value) }

    fun remove(key: String): SPUtils = apply { editor.remove(key) }

    /**
     * Writes to disk asynchronously, but reads made after this call already see the new values.
     */
    fun apply() = editor.apply()

    @JvmOverloads
    fun getString(key: String, def: String = ""): String = sp.getString(key, def) ?: def

    /** 未存过的 key 默认返回 -1 */
    @JvmOverloads
    fun getInt(key: String, def: Int = -1): Int = sp.getInt(key, def)

    @JvmOverloads
    fun getBoolean(key: String, def: Boolean = false): Boolean = sp.getBoolean(key, def)

    companion object {
        private const val NAME = "xldutils_sp"

        // xldUtils.init must have run first; before that, reading the lateinit context throws.
        fun instance(): SPUtils = SPUtils(xldUtils.context.getSharedPreferences(NAME, Context.MODE_PRIVATE))
    }
}
