package com.zenlanor.xjkp5;

/** A goods entry of the game's store, looked up by its register id. */
public class SbcyGoods {
}
