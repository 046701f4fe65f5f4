package com.rennoTec.app.TestVideoCommon.Model;

/**
 * A file of a course row; the adapters declare lists of it but read nothing from it.
 */
public class FileMeta
{
}
