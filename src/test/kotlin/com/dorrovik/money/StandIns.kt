package com.dorrovik.money

import com.dorrovik.money.network.TestServer
import com.dorrovik.stubs.mob.MobConfigServer

/**
 * The stand-in servers, started before MoneyApplication first runs: the app server (the one
 * RetrofitClientTest uses, since RetrofitClient reads money.server.url once) and the mob layer's
 * config server, which mob.media.host points the mob layer at.
 */
object StandIns {
    fun start() {
        TestServer.server
        if (System.getProperty("mob.media.host") == null) {
            System.setProperty("mob.media.host", MobConfigServer().start())
        }
    }
}
