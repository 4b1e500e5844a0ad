package com.prisario.photoeditor;

public final class R
{
}
