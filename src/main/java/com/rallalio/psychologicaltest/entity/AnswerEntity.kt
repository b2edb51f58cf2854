package com.rallalio.psychologicaltest.entity

class AnswerEntity(@JvmField val desc: String, @JvmField val fraction: Int)
