package com.priberix.partner.framework.model;

/** Marks a class whose field names are its serialized form (kept as they are by an obfuscator). */
public interface INoConfuse {
}
