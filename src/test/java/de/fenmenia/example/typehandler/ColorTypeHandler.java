/*
 * Stores Color by its id through the generic enum handler, and @MappedTypes registers it for Color
 * values.
 */
package de.fenmenia.example.typehandler;

import de.fenmenia.example.Color;
import de.fenmenia.mybatis.database.typehandler.EnumWithIdTypeHandler;

import org.apache.ibatis.type.MappedTypes;

@MappedTypes(Color.class)
public class ColorTypeHandler extends EnumWithIdTypeHandler<Color> {

	/**
	 * Tells the base class which enum's constants to search when reading a stored id.
	 */
	@Override
	protected Class<Color> getType() {
		return Color.class;
	}

}
