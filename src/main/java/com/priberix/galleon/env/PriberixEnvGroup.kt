package com.priberix.galleon.env

/** An environment group from the server: its name and its environments. */
class PriberixEnvGroup(val name: String, val list: List<PriberixEnv>)
