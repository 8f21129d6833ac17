/*
 * Renders a Compose password text field whose masking the user toggles by tapping an eye icon at
 * its trailing end. The caller owns the text through value and onChange, while the show/hide flag
 * is local remembered state. Flipping that flag recomposes the field, which swaps both the visual
 * transformation and the eye drawable. The keyboard is a password keyboard with a caller-chosen
 * IME action, and the styling is fixed: dark container, white text, rounded corners and no
 * indicator line.
 */
package com.symerix.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.symerix.ui.R
import com.symerix.ui.theme.roboto
import com.symerix.util.constants.Utils

/**
 * The field only displays the value passed in, so onChange must update that value or typed
 * characters never appear. The leadingIcon parameter is required even when isLeadingIconEnabled is
 * false, in which case painterResource is simply not called.
 */
@Composable
fun TextBoxPassword(
    modifier: Modifier = Modifier, value: String, hintText: String,
    onChange: (String) -> Unit,
    isSingleLine: Boolean = true,
    @DrawableRes
    leadingIcon: Int,
    isLeadingIconEnabled: Boolean = true,
    imeAction: ImeAction = ImeAction.Done,
) {
    // The flag starts false, so the text is masked at first; remember keeps it across
    // recompositions but not across configuration changes.
    val visible = remember {
        mutableStateOf(false)
    }
    val keyboardOption = KeyboardOptions(
        keyboardType = KeyboardType.Password,
        imeAction = imeAction
    )
    // With transparent indicator colours there is no underline, and because both container colours
    // are equal, focus does not change the background.
    val textBoxColors = TextFieldDefaults.colors(
        focusedTextColor = Color.White,
        unfocusedTextColor = Color.White,
        focusedContainerColor = Utils.customLightBlack,
        unfocusedContainerColor = Utils.customLightBlack,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent
    )
    val shapes = RoundedCornerShape(15.dp)
    val textStyles = TextStyle(
        fontSize = 15.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = roboto
    )
    // Recomputed on each recomposition: when visible is true, the characters show as typed;
    // otherwise each one is drawn as a bullet.
    val visualTransform =
        if (visible.value) VisualTransformation.None else PasswordVisualTransformation()

    // Label is null, so the hint appears only as a placeholder while the value is empty.
    TextField(value = value,
        onValueChange = onChange,
        modifier = modifier,
        readOnly = false,
        textStyle = textStyles,
        placeholder = {
            Text(
                text = hintText,
                style = TextStyle(
                    color = Color.White.copy(alpha = 0.6f),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal, fontFamily = roboto
                )
            )
        },
        label = null,
        leadingIcon = {
            if (isLeadingIconEnabled)
                Icon(
                    painter = painterResource(id = leadingIcon),
                    contentDescription = hintText,
                    modifier = Modifier.size(20.dp),
                    tint = Color.White
                )
        },
        trailingIcon = {
            // Tapping the eye icon toggles password visibility
            Icon(
                painter = painterResource(
                    id = if (visible.value) R.drawable.eye_crossed
                    else R.drawable.eye
                ),
                contentDescription = hintText,
                modifier = Modifier
                    .size(20.dp)
                    .clickable {
                        // Writing the state triggers recomposition: going from false to true
                        // reveals the text and switches the icon to eye_crossed.
                        visible.value = !visible.value
                    },
                tint = Color.White
            )
        },
        isError = false,
        visualTransformation = visualTransform,
        keyboardOptions = keyboardOption,
        singleLine = isSingleLine,
        shape = shapes,
        colors = textBoxColors
    )
}
